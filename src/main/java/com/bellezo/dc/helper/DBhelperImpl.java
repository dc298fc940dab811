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
    public ConnInfoDb getConnInfo(String module) {
        // Stays null unless every step succeeds, so callers must check for null.
        ConnInfoDb db = null;
        try {
            ConnInfoDao connItemDao = new ConnInfoDao();
            // With no matching row connInfo is null, and the next line's NullPointerException
            // lands in the generic catch.
            ConnInfo connInfo = connItemDao.searchConnInfoByModule(module);

            //解密密码
            String pw = new RsaUtils().decipherinCsharpgCryptogram(connInfo.getEnckey(), connInfo.getEncrypt());

            // pw is null when the stored key or ciphertext is blank or decryption fails.
            db = new ConnInfoDb(connInfo.getModule(), connInfo.getDatasource(), connInfo.getUserid(), pw);

            return db;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are printed, not thrown, so the declared SQLException never reaches the caller.
        return db;
    }

    public static void main(String[] args) {
        DBhelper dBhelper = new DBhelperImpl();
        ConnInfoDb aa = null;
        try {
            aa = dBhelper.getConnInfo("dcyus/6wxq72");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        System.out.println(aa);

    }

}
