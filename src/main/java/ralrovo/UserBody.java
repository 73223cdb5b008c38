package ralrovo;

import com.google.a.a.c_2;

class UserBody {

    UserBody() {

    }

    /**
     * Username, email and creation date stay unset; without metadata the contents stay "".
     */
    UserBody(User user) {
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();

        if (user.getFullMetadata() != null) {
            this.metadataString = user.getFullMetadata().toString();
        }

        // No logUntil gives null, not the "" default.
        this.logUntil = (user.getLogUntil() == null) ? null : (new ISODateAdapter()).serializeToString(user.getLogUntil());

        this.optIn = (user.getOptIn()) ? 1 : 0;
    }

    @c_2(a = "username")
    public String username;

    @c_2(a = "emailAddress")
    public String emailAddress;

    @c_2(a = "givenName")
    public String firstName;

    @c_2(a = "surname")
    public String lastName;

    @c_2(a = "contents")
    public String metadataString = "";

    @c_2(a = "logUntil")
    public String logUntil = "";

    @c_2(a = "created")
    public String creationDateString;

    @c_2(a = "optIn")
    public int optIn = 1;
}
