package ralrovo;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Map;

/**
 * Checks the registration fields before anything is sent to the cloud.
 */
class UserInfoCheck {

    /**
     * Needs "email" (a valid address), "firstname", "lastname", "password" and "opt_in" (a
     * whole number, 0 or 1).
     *
     * @return an error whose message tells the user what to fix, or null when all is well.
     */
    static Throwable check(Map<String, String> userInfo) {
        if (userInfo == null) {
            return new IllegalArgumentException("Missing user information");
        }

        String email = userInfo.get("email");
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return new IllegalArgumentException("Invalid Email Address");
        }

        if (TextUtils.isEmpty(userInfo.get("firstname"))) {
            return new IllegalArgumentException("Please enter your first name");
        }

        if (TextUtils.isEmpty(userInfo.get("lastname"))) {
            return new IllegalArgumentException("Please enter your last name");
        }

        if (TextUtils.isEmpty(userInfo.get("password"))) {
            return new IllegalArgumentException("Please enter a password");
        }

        try {
            Integer.parseInt(userInfo.get("opt_in"));
        } catch (NumberFormatException e) {
            return new IllegalArgumentException("Invalid opt in value");
        }

        return null;
    }
}
