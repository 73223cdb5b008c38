/*
 * Maps user profile fields to JSON keys through Gson's SerializedName; the User constructor copies
 * names, metadata, the log-until date and the opt-in flag into JSON-ready strings and an int.
 */
package ralrovo;

import com.google.gson.annotations.SerializedName;

class UserBody {

    UserBody() {

    }

    UserBody(User user) {
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();

        // Metadata stays at the default empty string when the user has none.
        if (user.getFullMetadata() != null) {
            this.metadataString = user.getFullMetadata().toString();
        }

        // logUntil becomes null, not the default empty string, when the user has no date;
        // otherwise ISODateAdapter formats it as text.
        this.logUntil = (user.getLogUntil() == null) ? null : (new ISODateAdapter()).serializeToString(user.getLogUntil());

        // The opt-in flag is sent as 1 or 0; the no-arg constructor keeps the default 1.
        this.optIn = (user.getOptIn()) ? 1 : 0;
    }

    @SerializedName("username")
    public String username;

    @SerializedName("emailAddress")
    public String emailAddress;

    @SerializedName("givenName")
    public String firstName;

    @SerializedName("surname")
    public String lastName;

    @SerializedName("contents")
    public String metadataString = "";

    @SerializedName("logUntil")
    public String logUntil = "";

    @SerializedName("created")
    public String creationDateString;

    @SerializedName("optIn")
    public int optIn = 1;
}
