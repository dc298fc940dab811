/*
 * Immutable result of decrypting a CONN_INFO row: the constructor takes all four values once and
 * only getters follow, so it cannot change after it is built.
 */
package com.bellezo.dc.domain;

/**
 * A module's connection settings with the password already decrypted.
 */
public class ConnInfoDb {

    private final String module;
    private final String datasource;
    private final String userid;
    /**
     * Plain-text password after decryption; the tests compare it directly with the string that was
     * encrypted.
     */
    private final String password;

    public ConnInfoDb(String module, String datasource, String userid, String password) {
        this.module = module;
        this.datasource = datasource;
        this.userid = userid;
        this.password = password;
    }

    public String getModule() {
        return module;
    }

    public String getDatasource() {
        return datasource;
    }

    public String getUserid() {
        return userid;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "ConnInfoDb{module=" + module + ", datasource=" + datasource + ", userid=" + userid
                + ", password=" + password + "}";
    }
}
