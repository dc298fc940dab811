/*
 * Mutable bean for one CONN_INFO row; a no-argument constructor plus a getter and setter per
 * column let the row mapper fill it by name, and the password stays encrypted here.
 */
package com.bellezo.dc.domain;

/**
 * One row of CONN_INFO; DbUtils' BeanHandler fills it by column name.
 */
public class ConnInfo {

    /**
     * Key that rows are looked up by; the tests store values such as test/dbhelper and expect a
     * null bean for a module with no row.
     */
    private String module;
    /**
     * JDBC URL of the target database, stored as given.
     */
    private String datasource;
    private String userid;
    //xml格式的私钥
    private String enckey;
    //密文，空格分隔的十进制字节
    private String encrypt;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEnckey() {
        return enckey;
    }

    public void setEnckey(String enckey) {
        this.enckey = enckey;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
}
