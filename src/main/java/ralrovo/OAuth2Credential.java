package ralrovo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The token the cloud issues at login, in the standard OAuth 2 response names. Requests carry it
 * as "Authorization: <token type> <access token>". Saved with the user.
 */
class OAuth2Credential implements Serializable {

    private static final long serialVersionUID = 1;

    @SerializedName("access_token")
    private String accessToken = null;

    @SerializedName("token_type")
    private String tokenType = null;

    OAuth2Credential() {

    }

    /**
     * Builds a credential from a token obtained elsewhere, for example ("abc", "bearer").
     */
    void initCredentialWithOAuthToken(String accessToken, String tokenType) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
    }

    String getAccessToken() {
        return accessToken;
    }

    String getTokenType() {
        return tokenType;
    }
}
