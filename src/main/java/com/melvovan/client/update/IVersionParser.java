/*
 * Converts a version description stream into a VersionModel, and a model back into text.
 */
package com.melvovan.client.update;

import java.io.InputStream;

public interface IVersionParser {
    /*
        解析更新的xml文件
     */
    VersionModel parse(InputStream is) throws Exception;

    String serialize(VersionModel versionModel) throws Exception;
}
