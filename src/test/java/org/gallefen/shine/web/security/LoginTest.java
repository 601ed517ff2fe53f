/*
 * Stores three users in a database, then posts logins to the Login servlet and checks where each
 * one ends up. Success redirects to the role's home page, a wrong password or a past limit
 * forwards to the login error page, and a failed query or an unreachable database forwards to the
 * database error page. A successful login puts a UserBean into a new session.
 */
package org.gallefen.shine.web.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.gallefen.shine.util.SystemRuntime;
import org.gallefen.shine.web.view.TagTest;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class LoginTest {

    static final String URL = "jdbc:oracle-stand-in:login_test";
    static long today;

    @BeforeClass
    public static void saveUsers() throws Exception {
        // Dates are Persian year-month-day numbers, as SystemRuntimeTest shows, so today + 1 is
        // simply the next number.
        today = new SystemRuntime().getPersianDateNumber();
        UserBeanDAO dao = new UserBeanDAO(UserBeanDAOTest.DRIVER, URL, "sa", "");
        dao.createUsersTableByOracleDialect();
        dao.saveUser(UserBeanDAOTest.user("ada", "secret", "admin", 0));
        // expired and later differ only in this last argument, today against today + 1. The first
        // is refused and the second admitted below, so a value equal to today already counts as
        // past, while ada's 0 is admitted.
        dao.saveUser(UserBeanDAOTest.user("expired", "secret", "user", today));
        dao.saveUser(UserBeanDAOTest.user("later", "secret", "user", today + 1));
    }

    private MockHttpServletRequest request;
    private String sessionBeforeLogin;

    /**
     * Sets the database connection and every target address as init parameters; driver and url
     * vary so that a reachable or an unreachable database can be used.
     */
    static Login login(String driver, String url) throws Exception {
        MockServletConfig config = new MockServletConfig();
        config.addInitParameter("security.database.driver", driver);
        config.addInitParameter("security.database.url", url);
        config.addInitParameter("security.database.username", "sa");
        config.addInitParameter("security.database.password", "");
        config.addInitParameter("security.role.admin.home.address", "/admin/home.jsp");
        config.addInitParameter("security.role.user.home.address", "/user/home.jsp");
        config.addInitParameter("security.login.error.address", "/login-error.jsp");
        config.addInitParameter("security.database.error.address", "/database-error.jsp");
        Login login = new Login();
        login.init(config);
        return login;
    }

    private MockHttpServletResponse post(Login login, String name, String password) throws Exception {
        request = new MockHttpServletRequest("POST", "/shop/login");
        request.setContextPath("/shop");
        // The session id is read before service runs, so the test can check that a successful
        // login issues a new session.
        sessionBeforeLogin = request.getSession().getId();
        // A null name leaves USER_NAME out, and the test expects that to end on the database error
        // page.
        if (name != null) {
            request.addParameter("USER_NAME", name);
        }
        request.addParameter("USER_PASSWORD", password);
        MockHttpServletResponse response = new MockHttpServletResponse();
        login.service(request, response);
        return response;
    }

    @Test
    public void logsInARightPasswordAndRefusesTheRest() throws Exception {
        Login login = login(UserBeanDAOTest.DRIVER, URL);
        // Upper-case ADA still matches the stored ada, and the redirect carries the /shop context
        // path.
        assertEquals("/shop/admin/home.jsp", post(login, "ADA", "secret").getRedirectedUrl());
        UserBean userbean = (UserBean) request.getSession().getAttribute("UserBean");
        assertEquals("ada", userbean.getUser_name());
        assertEquals("admin", userbean.getUser_role());
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", userbean.getUser_password());
        assertTrue(userbean.getUser_id() > 0);
        assertNotEquals(sessionBeforeLogin, request.getSession().getId());

        assertEquals("/login-error.jsp", post(login, "ada", "wrong").getForwardedUrl());
        // Each post builds a new request, so this checks that the failed login put no bean into
        // its own session.
        assertNull(request.getSession().getAttribute("UserBean"));

        assertEquals("/login-error.jsp", post(login, "expired", "secret").getForwardedUrl());
        assertEquals("/shop/user/home.jsp", post(login, "later", "secret").getRedirectedUrl());

        assertEquals("/database-error.jsp", post(login, null, "secret").getForwardedUrl());
        // After all of these logins, TagTest.openSessions must report 0 for this database URL.
        assertEquals(0, TagTest.openSessions(URL));
        // No H2 server is expected on localhost port 1, so connecting fails and the login forwards
        // to the database error page.
        login = login("org.h2.Driver", "jdbc:h2:tcp://localhost:1/unreachable");
        assertEquals("/database-error.jsp", post(login, "ada", "secret").getForwardedUrl());
    }
}
