/*
 * Resolves a module to connection details by reading its CONN_INFO row through ConnInfoDao,
 * decrypting the stored password with RsaUtils using the row's enckey, and packing module,
 * datasource, userid and plaintext into a ConnInfoDb.
 */
package com.bellezo.dc.helper;

import com.bellezo.dc.dao.ConnInfoDao;
import com.bellezo.dc.domain.ConnInfo;
import com.bellezo.dc.domain.ConnInfoDb;
import com.bellezo.dc.util.RsaUtils;

import java.sql.SQLException;

public class DBhelperImpl implements DBhelper {

    /**
     * 根据模块获取数据库连接
     * @param module 数据库连接名称
     * @return 数据库连接Bean
     */
    @Override
    public ConnInfoDb getConnInfo(String module) throws SQLException {
        ConnInfoDb db = null;
        try {
            ConnInfoDao connInfoDao = new ConnInfoDao();
            ConnInfo connInfo = connInfoDao.searchConnInfoByModule(module);
            // A missing row becomes an SQLException here rather than a NullPointerException on the
            // getters below.
            if (connInfo == null) {
                throw new SQLException("No CONN_INFO row for module " + module);
            }

            //解密密码
            String pw = new RsaUtils().decipherinCsharpgCryptogram(connInfo.getEnckey(), connInfo.getEncrypt());

            // pw is null when the stored key or ciphertext is blank.
            db = new ConnInfoDb(connInfo.getModule(), connInfo.getDatasource(), connInfo.getUserid(), pw);

            return db;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            // Decryption and key-parsing errors are wrapped, so callers handle a single checked
            // exception type.
            throw new SQLException(e);
        }
    }

    /**
     * Demo entry point that runs one lookup and prints the result, which is null after a printed
     * stack trace if the lookup failed.
     */
    public static void main(String[] args) {
        DBhelper dBhelper = new DBhelperImpl();
        ConnInfoDb connInfoDb = null;
        try {
            connInfoDb = dBhelper.getConnInfo("dcyus/6wxq72");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        System.out.println(connInfoDb);

    }

}
