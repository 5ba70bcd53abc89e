/*
 * Wraps one java.util.Properties instance that can be filled from a file or a classpath resource,
 * read and changed by key, and written back to a file. The constructor and getValue(filePath, key)
 * both load into that same instance, so later loads merge into earlier ones and overwrite shared
 * keys. Failures are logged or printed and never thrown, so callers get an empty result rather
 * than an exception. Each stream is closed in a finally block via close.
 */
package com.pelnemex.common;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * <p/>
 * 功能：配置文件属性去读和保存
 */
public class Configuration
{

    private String TAG = "Configuration";

    private Properties properties;

    /**
     * Holds the most recently opened input stream; it is reassigned on each load and closed right
     * after.
     */
    private InputStream inputFile;

    private OutputStream outputFile;

    public Configuration()
    {
        properties = new Properties();
    }

    /**
     * 构造函数，初始化配置文件名称
     *
     * @param filename
     */
    public Configuration(String filename)
    {
        try
        {
            properties = new Properties();

            // Paths under /assets/ are resolved on the classpath through getResourceAsStream; any
            // other string is opened as a file path.
            if (filename.startsWith("/assets/"))
            {
                inputFile = Configuration.class.getResourceAsStream(filename);
            } else
            {
                inputFile = new FileInputStream(filename);
            }
            // 读入资源文件
            properties.load(inputFile);

        } catch (FileNotFoundException ex)
        {
            // A missing file leaves the properties empty, so every later getValue(key) returns "".
            Log.e(TAG, "load properties fail:" + ex.getLocalizedMessage());
            ex.printStackTrace();
        } catch (Exception e)
        {
            Log.e(TAG, "load properties fail:" + e.getLocalizedMessage());
            e.printStackTrace();
        } finally
        {
            close(inputFile);
        }
    }

    /**
     * 清除所有属性
     */
    public void clear()
    {
        this.properties.clear();
    }

    /*
     * 取值
     */
    public String getValue(String key)
    {
        // Absent keys return "" rather than null, so callers cannot tell a missing key from one
        // stored with an empty value.
        if (properties.containsKey(key))
        {
            return properties.getProperty(key);
        } else
        {
            return "";
        }

    }

    /**
     * 取值
     *
     * @param key
     * @return String "" not exist
     */
    public String getValue(String filePath, String key)
    {
        try
        {
            // Loading adds to the existing properties instead of replacing them, so keys from
            // earlier loads stay visible here.
            inputFile = new FileInputStream(filePath);
            // 读入资源文件
            properties.load(inputFile);
            if (properties.containsKey(key))
            {
                return properties.getProperty(key);
            } else
            {
                return "";
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            close(inputFile);
        }
        // Reached only when opening or reading the file failed.
        return "";
    }

    /**
     * 资源文件写入
     *
     * @param filePath
     * @param description
     */
    public void saveFile(String filePath, String description)
    {
        try
        {
            // FileOutputStream truncates an existing file, so the file ends up holding exactly the
            // current properties.
            outputFile = new FileOutputStream(filePath);
            // 保存属性到 资源文件
            properties.store(outputFile, description);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            close(outputFile);
        }
    }

    /**
     * Closes the stream once the load or store is done, whether it succeeded or failed.
     */
    private static void close(java.io.Closeable stream)
    {
        try
        {
            // A null stream, left when opening failed, is skipped; a failure while closing is
            // printed and swallowed.
            if (stream != null)
            {
                stream.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * * 设置键值对
     *
     * @param key
     * @param value
     */
    public void setValue(String key, String value)
    {
        // Changes only the in-memory set; saveFile has to be called to persist it.
        properties.setProperty(key, value);

    }

}
