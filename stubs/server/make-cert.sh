#!/usr/bin/env bash
# Makes the support-server stand-in's TLS certificate (for both server names) and a trust store
# holding it, under target/, once per build folder.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target/support-server
[ -f $T/truststore.p12 ] && exit 0
mkdir -p $T
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore $T/server.p12 -storepass changeit -keypass changeit \
  -dname "CN=support.service.example" \
  -ext "SAN=dns:support.service.example,dns:support.service-cn.example" >/dev/null 2>&1
keytool -exportcert -alias server -keystore $T/server.p12 -storepass changeit -rfc -file $T/server.pem >/dev/null 2>&1
keytool -importcert -noprompt -alias server -file $T/server.pem -storetype PKCS12 \
  -keystore $T/truststore.p12 -storepass changeit >/dev/null 2>&1
