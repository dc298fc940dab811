/*
 * Looks up one CONN_INFO row by its module column and maps it onto a ConnInfo bean, using a
 * QueryRunner built over C3P0Inner.getInstance().
 */
package com.bellezo.dc.dao;

import com.bellezo.dc.domain.ConnInfo;
import com.bellezo.dc.util.C3P0Inner;

import java.sql.SQLException;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanHandler;

public class ConnInfoDao {

    public ConnInfo searchConnInfoByModule(String module) throws SQLException {

        ConnInfo result = null;
        QueryRunner run = new QueryRunner(C3P0Inner.getInstance());
        String sql = "select * from CONN_INFO where module=?";
        Object[] param = {module};
        // BeanHandler fills ConnInfo from the first row by matching column names to bean
        // properties, and yields null when no row matches.
        result = run.query(sql, new BeanHandler<ConnInfo>(ConnInfo.class),param);

        return result;

    }
}
