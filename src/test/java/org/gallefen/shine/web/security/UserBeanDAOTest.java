package org.gallefen.shine.web.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class UserBeanDAOTest {

    static final String DRIVER = "org.gallefen.shine.stubs.OracleStandInDriver";

    static UserBean user(String name, String password, String role, long expire_date) {
        UserBean userbean = new UserBean();
        userbean.setUser_name(name);
        userbean.setUser_password(password);
        userbean.setUser_role(role);
        userbean.setUser_expire_date(expire_date);
        return userbean;
    }

    @Test
    public void createsSavesChangesListsAndRemovesUsers() throws Exception {
        UserBeanDAO dao = new UserBeanDAO(DRIVER, "jdbc:oracle-stand-in:dao_test", "sa", "");
        assertTrue(dao.createUsersTableByOracleDialect());

        long ada = dao.saveUser(user("Ada", "secret", "Admin", 0));
        long bob = dao.saveUser(user("bob", "pass", "user", 14991230));
        assertTrue(ada > 0 && bob > ada);
        // Saving a name that differs from an existing one only in case returns 0 instead of a new
        // id.
        assertEquals(0, dao.saveUser(user("ADA", "other", "user", 0)));

        assertTrue(dao.changeUserPassword(ada, "newsecret"));
        assertTrue(dao.changeUserExpireDate(ada, 14100101));
        assertTrue(dao.changeUserRole(bob, "Admin"));
        assertFalse(dao.changeUserPassword(999, "x"));
        assertFalse(dao.changeUserExpireDate(999, 14100101));
        assertFalse(dao.changeUserRole(999, "user"));

        // getUsers returns a raw list, so each element is cast to UserBean.
        ArrayList users = dao.getUsers();
        assertEquals(2, users.size());
        for (Object object : users) {
            UserBean userbean = (UserBean) object;
            if (userbean.getUser_id() == ada) {
                // Names and roles come back in lower case although "Ada" and "Admin" were saved.
                // The password is compared with a fixed stored value, not the text "newsecret"
                // that was passed in.
                assertEquals("ada", userbean.getUser_name());
                assertEquals("admin", userbean.getUser_role());
                assertEquals(14100101, userbean.getUser_expire_date());
                assertEquals("9f5e0519d1197f40d96f28af46e71be7", userbean.getUser_password());
            } else {
                assertEquals("bob", userbean.getUser_name());
                assertEquals("admin", userbean.getUser_role());
                assertEquals(14991230, userbean.getUser_expire_date());
            }
        }

        assertTrue(dao.removeUser(bob));
        // Removing the same id a second time returns false, as the change methods do for the
        // unknown id 999.
        assertFalse(dao.removeUser(bob));
        assertEquals(1, dao.getUsers().size());
    }
}
