/*
 * Integration tests for the row reader and the decrypting helper against a live database. Before
 * each test a fresh RSA key pair encrypts a known password and the row is written with that key
 * and ciphertext, and after each test it is deleted. The tests check the raw row read back, null
 * for a missing module, the decrypted password, and an SQLException for a missing module.
 */
package com.bellezo.dc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.bellezo.dc.dao.ConnInfoDao;
import com.bellezo.dc.domain.ConnInfo;
import com.bellezo.dc.domain.ConnInfoDb;
import com.bellezo.dc.util.C3P0Inner;
import com.bellezo.dc.util.RsaUtilsTest;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.sql.SQLException;

import org.apache.commons.dbutils.QueryRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs against the MariaDB that c3p0-config.xml names; each test adds and removes its own row. */
public class DBhelperImplTest {

    private static final String MODULE = "test/dbhelper";
    private static final String UNKNOWN = "test/no-such-module";

    /**
     * Statements go through the shared c3p0 pool, and QueryRunner opens and closes a connection
     * per call, so setup needs no connection handling of its own.
     */
    private final QueryRunner run = new QueryRunner(C3P0Inner.getInstance());
    /**
     * Key XML and ciphertext written in setup, kept so the assertions can compare them with what
     * the DAO reads back.
     */
    private String enckey;
    private String encrypt;

    @Before
    public void insertRow() throws Exception {
        // Runs the conn_info.sql resource as a single update before each test; the insert below
        // depends on it leaving a CONN_INFO table in place.
        try (InputStream schema = getClass().getResourceAsStream("/conn_info.sql")) {
            run.update(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
        }
        KeyPair pair = RsaUtilsTest.newKeyPair();
        enckey = RsaUtilsTest.toXml(pair);
        encrypt = RsaUtilsTest.encrypt(pair, "db-Passw0rd");
        // Removes any row for this module left behind, so the lookup finds only the row inserted
        // next.
        run.update("delete from CONN_INFO where module = ?", MODULE);
        run.update("insert into CONN_INFO (module, datasource, userid, enckey, encrypt) values (?, ?, ?, ?, ?)",
                MODULE, "jdbc:mariadb://localhost:3306/app", "appuser", enckey, encrypt);
    }

    @After
    public void removeRow() throws Exception {
        run.update("delete from CONN_INFO where module = ?", MODULE);
    }

    @Test
    public void daoReadsRowOrNull() throws Exception {
        ConnInfo info = new ConnInfoDao().searchConnInfoByModule(MODULE);

        assertEquals(MODULE, info.getModule());
        assertEquals("jdbc:mariadb://localhost:3306/app", info.getDatasource());
        assertEquals("appuser", info.getUserid());
        assertEquals(enckey, info.getEnckey());
        assertEquals(encrypt, info.getEncrypt());
        assertNull(new ConnInfoDao().searchConnInfoByModule(UNKNOWN));
    }

    @Test
    public void getConnInfoDecryptsPasswordOrThrows() throws Exception {
        DBhelper helper = new DBhelperImpl();
        ConnInfoDb db = helper.getConnInfo(MODULE);

        assertEquals(MODULE, db.getModule());
        assertEquals("jdbc:mariadb://localhost:3306/app", db.getDatasource());
        assertEquals("appuser", db.getUserid());
        assertEquals("db-Passw0rd", db.getPassword());
        assertThrows(SQLException.class, () -> helper.getConnInfo(UNKNOWN));
    }
}
