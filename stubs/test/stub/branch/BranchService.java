/*
 * Stand-in for Branch's link service (the Branch SDK's server, which no test may reach): set
 * into the SDK as its remote interface, it answers the SDK's requests on this machine. The
 * answer to a session open or install carries the data of the link the app was opened from, as
 * Branch's server finds it for a tapped link (openedFromLink); without one, the session says no
 * link was clicked. Other requests get an empty answer.
 */
package stub.branch;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

import io.branch.referral.network.BranchRemoteInterface;

public class BranchService extends BranchRemoteInterface {

    private JSONObject mLinkData;

    /** The next session is opened from a link with these data (keys "$..." are its control parameters). */
    public synchronized void openedFromLink(Map<String, String> data) {
        mLinkData = new JSONObject(data);
    }

    @Override
    public BranchResponse doRestfulGet(String url) {
        return new BranchResponse("{}", 200);
    }

    @Override
    public synchronized BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        if (!url.contains("v1/open") && !url.contains("v1/install")) {
            return new BranchResponse("{}", 200);
        }
        try {
            JSONObject data = mLinkData == null ? new JSONObject() : new JSONObject(mLinkData.toString());
            data.put("+clicked_branch_link", mLinkData != null);
            mLinkData = null;
            JSONObject session = new JSONObject();
            session.put("session_id", UUID.randomUUID().toString());
            session.put("identity_id", UUID.randomUUID().toString());
            session.put("device_fingerprint_id", UUID.randomUUID().toString());
            session.put("link", "https://127.0.0.1/a/" + session.getString("identity_id"));
            session.put("data", data.toString());
            return new BranchResponse(session.toString(), 200);
        } catch (JSONException e) {
            throw new BranchRemoteException(500);
        }
    }
}
