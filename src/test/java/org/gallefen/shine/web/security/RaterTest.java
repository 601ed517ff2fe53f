/*
 * Checks the access filter Rater with Spring's servlet mocks. The constructor sets the
 * role-to-address rules once. Each check builds a request, may put a user with a role in the
 * session, runs the filter, and reports whether it forwarded to the denied page or passed the
 * request on.
 */
package org.gallefen.shine.web.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class RaterTest {

    private final Rater rater = new Rater();

    public RaterTest() throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        // Each role's addresses are separate prefixes split by spaces. The public addresses are
        // open even with no user in the session.
        config.addInitParameter("security.role.admin.address", "/admin/ /report/");
        config.addInitParameter("security.role.user.address", "/user/");
        config.addInitParameter("security.role.public.address", "/index.jsp /login");
        config.addInitParameter("security.access.denied.address", "/denied.jsp");
        rater.init(config);
    }

    /** The forwarded address, or null when the request passed the chain. */
    private String filter(String role, String path) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", path);
        // The mock constructor sets only the request URI, so the servlet path is set as well.
        request.setServletPath(path);
        if (role != null) {
            request.getSession().setAttribute("UserBean", UserBeanDAOTest.user("ada", "x", role, 0));
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        rater.doFilter(request, response, chain);
        // Exactly one outcome must happen: either a forward to the denied address or the chain
        // receiving the request.
        assertEquals(response.getForwardedUrl() == null, chain.getRequest() != null);
        return response.getForwardedUrl();
    }

    @Test
    public void letsThroughTheRolesAndPublicAddressesOnly() throws Exception {
        assertNull(filter("admin", "/report/sales.jsp"));
        assertNull(filter("admin", "/admin/home.jsp"));
        assertNull(filter("user", "/user/home.jsp"));
        assertNull(filter("user", "/index.jsp"));
        assertNull(filter(null, "/login"));
        assertEquals("/denied.jsp", filter("user", "/admin/home.jsp"));
        assertEquals("/denied.jsp", filter(null, "/user/home.jsp"));
        // This is denied even though the path contains /admin/, so an address has to match at the
        // start of the path.
        assertEquals("/denied.jsp", filter("admin", "/secret/admin/"));
    }
}
