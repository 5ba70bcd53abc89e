#!/usr/bin/env bash
# Installs Debian's aapt and the framework resources it compiles against, when missing.
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && command -v unzip >/dev/null; then exit 0; fi
apt-get update -q
DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip
