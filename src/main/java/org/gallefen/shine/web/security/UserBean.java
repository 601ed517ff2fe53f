/*
 * Serializable holder for one user's record, whose getters and setters only copy values. LoginTest
 * reads one back from the session under the UserBean attribute after a successful login, and
 * checks its name, role, password and a positive id.
 */
package org.gallefen.shine.web.security;

import java.io.Serializable;

public class UserBean implements Serializable {
    private long user_id;
    private String first_name;
    private String last_name;
    private String user_name;
    /**
     * After a login, the bean in the session holds a fixed 32-character hex value here rather than
     * the typed password, as LoginTest checks.
     */
    private String user_password;
    private long user_expire_date;
    /**
     * LoginTest expects the roles admin and user to redirect to each role's own configured home
     * address.
     */
    private String user_role;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public long getUser_expire_date() {
        return user_expire_date;
    }

    public void setUser_expire_date(long user_expire_date) {
        this.user_expire_date = user_expire_date;
    }

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }
}
