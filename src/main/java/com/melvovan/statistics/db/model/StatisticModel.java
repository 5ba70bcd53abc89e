package com.melvovan.statistics.db.model;

/** One row of the statistics table (DBHelper's columns: _id, mime_type, data1..data12). */
public class StatisticModel {
    /**
     * Every column, the id included, is held as a String, and unset fields stay null.
     */
    public String mId;
    public String mMimeType;
    public String mData1;
    public String mData2;
    public String mData3;
    public String mData4;
    public String mData5;
    public String mData6;
    public String mData7;
    public String mData8;
    public String mData9;
    public String mData10;
    public String mData11;
    public String mData12;
}
