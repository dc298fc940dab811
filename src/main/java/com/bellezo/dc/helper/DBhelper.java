/*
 * Contract for resolving a module name to connection details, reporting failures as SQLException.
 */
package com.bellezo.dc.helper;

import com.bellezo.dc.domain.ConnInfoDb;

import java.sql.SQLException;

public interface DBhelper {

    /**
     * 根据模块获取数据库连接
     *
     * @return 数据库连接Bean
     */
    ConnInfoDb getConnInfo(String module) throws SQLException;
}
