/*
 * Defines the exception raised when linking a device fails. It carries a DeviceAutoSelectorError
 * code and an optional string map of user-facing details, which the three key constants index.
 */
package com.almero.humiditrak.utils;

import com.almero.humiditrak.ui.presenter.AutoSelector.DeviceAutoSelectorResults;

import java.util.Map;

public class Exceptions {

    public static class BSLinkingException extends Exception {

        /**
         * Each key's value differs from its constant's name, so callers filling the map must use
         * the constants and not literal names.
         */
        public static final String UserInfoDescriptionKey = "UserInfoDescriptionKey";
        public static final String UserInfoFailureReassonErrorKey = "UserInfoFaillureReasonKey";
        public static final String UserInfoRecoverySuggestionErrorKey = "UserInfoRecoverySuggestionKey";
        protected DeviceAutoSelectorResults.DeviceAutoSelectorError code;
        protected Map<String, String> userInfo;

        /**
         * Leaves userInfo null, so the three detail getters return "".
         */
        public BSLinkingException(DeviceAutoSelectorResults.DeviceAutoSelectorError code) {
            this.code = code;
        }

        public BSLinkingException(DeviceAutoSelectorResults.DeviceAutoSelectorError code, Map<String, String> userInfo) {
            this.code = code;
            this.userInfo = userInfo;
        }

        public DeviceAutoSelectorResults.DeviceAutoSelectorError getCode() {
            return code;
        }

        public Map<String, String> getUserInfo() {
            return userInfo;
        }

        /**
         * An empty string comes back only when there is no map; a map that lacks the key yields
         * null.
         */
        public String getUserInfoDescription() {
            return userInfo == null ? "" : userInfo.get(UserInfoDescriptionKey);
        }

        public String getUserInfoFailureReassonError() {
            return userInfo == null ? "" : userInfo.get(UserInfoFailureReassonErrorKey);
        }

        public String getUserInfoRecoverySuggestionError() {
            return userInfo == null ? "" : userInfo.get(UserInfoRecoverySuggestionErrorKey);
        }

    }
}
