/*
 * Reads version XML with a pull parser into a VersionModel. The version, url, fullupdate and
 * installtype elements fill the matching string fields, and item elements fill the map of the
 * current changelog or ad section.
 */
package com.melvovan.client.update;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 专门用于解析XML文件中升级信息
 */
public class VersionPullParser implements IVersionParser{
    @Override
    public VersionModel parse(InputStream inStream) throws  Exception {
    	VersionModel ver = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        int eventType=parser.getEventType();
        String tagName;
        String section = null;
        while(eventType!= XmlPullParser.END_DOCUMENT){
        	switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The model is created at document start, so it exists before any element is
				// stored.
				ver = new VersionModel();
				break;
			case XmlPullParser.START_TAG:
				tagName = parser.getName();
				if(tagName.equals("version")){
                    ver.mVersion = parser.nextText();
				}else if(tagName.equals("url")){
                    ver.mUrl = parser.nextText();
				}else if(tagName.equals("fullupdate")){
					ver.mFullUpdate = parser.nextText();
				}else if(tagName.equals("installtype")){
					ver.mInstallType = parser.nextText();
				}else if((tagName.equals("changelog"))){
                    ver.mChangelogMap = new HashMap<String, String>();
                    // section is not cleared at end tags. It stays set until the next changelog or
                    // ad start tag, so items are filed under the latest one seen.
                    section = tagName;
				}else if((tagName.equals("ad"))){
                    ver.mAd = new HashMap<String, String>();
                    section = tagName;
				}else if(tagName.equals("item")){
					// Items are keyed by their first attribute, whatever its name, so <item
					// lang="en">Fixes</item> inside changelog stores "en" -> "Fixes". Items before
					// any section are ignored, and a repeated key replaces the earlier text.
					if("ad".equals(section)){
						String key = parser.getAttributeValue(0);
						String value = parser.nextText();
                        ver.mAd.put(key, value);
					}
					else if("changelog".equals(section)){
						String key = parser.getAttributeValue(0);
						String value = parser.nextText();
                        ver.mChangelogMap.put(key, value);
					}
				}
				break;
			}
        	eventType=parser.next();
         }
        return ver;
    }

    @Override
    public String serialize(VersionModel ver) throws Exception {

        return null;
    }
}
