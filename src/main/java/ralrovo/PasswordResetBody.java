package ralrovo;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the password reset request, and of its answer.
 */
class PasswordResetBody {

    @SerializedName("email")
    String email = null;

    PasswordResetBody(String email) {
        this.email = email;
    }
}
