/*
 * Stand-in for an Oracle server, for tests and the example only (not shipped in the library jar).
 * A JDBC driver for URLs jdbc:oracle-stand-in:NAME that hands every connection on to the in-memory
 * H2 database NAME in Oracle mode, kept as long as the JVM, and drops from the SQL that passes
 * through it the three Oracle clauses that H2 rejects: ENABLE after a constraint, NOORDER, and a
 * MAXVALUE past BIGINT.
 */
package org.gallefen.shine.stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver {

    public static final String PREFIX = "jdbc:oracle-stand-in:";
    private static final Pattern MAXVALUE = Pattern.compile("(?i)\\bMAXVALUE\\s+(\\d+)\\s*");
    private static final BigInteger BIGINT_MAX = BigInteger.valueOf(Long.MAX_VALUE);

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String toH2(String sql) {
        sql = sql.replaceAll("(?i)\\)\\s*ENABLE\\b", ")").replaceAll("(?i)\\bNOORDER\\b", "");
        Matcher matcher = MAXVALUE.matcher(sql);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            boolean past = new BigInteger(matcher.group(1)).compareTo(BIGINT_MAX) > 0;
            matcher.appendReplacement(result, past ? "" : Matcher.quoteReplacement(matcher.group()));
        }
        return matcher.appendTail(result).toString();
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String h2 = "jdbc:h2:mem:" + url.substring(PREFIX.length()) + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
        final Connection connection = new org.h2.Driver().connect(h2, info);
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[]{Connection.class},
                (proxy, method, args) -> {
                    if (args != null && args.length > 0 && args[0] instanceof String
                            && (method.getName().startsWith("prepare") || method.getName().equals("nativeSQL"))) {
                        args[0] = toH2((String) args[0]);
                    }
                    try {
                        return method.invoke(connection, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
