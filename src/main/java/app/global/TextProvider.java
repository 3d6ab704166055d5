/*
 * Loads string resources and fills placeholder tokens such as [FIRST_NAME] or [PRICE] in them. get
 * wraps the resource text in a Text. Each Text setter replaces one group of tokens in place and
 * returns the same Text, so calls can be chained before toString or toSpannableString. getStr
 * returns the plain text, passing strings that contain underscores through the underline tag
 * conversion. The constructor injects the Context from the application component, and get reads
 * resources through it.
 */
package app.global;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;

import app.R;
import app.injection.ApplicationModule;
import app.model.UserAccount;
import app.panelview.PanelControllerWeb;

import com.sysarel.customcomponents.extension.StringKt;

import javax.inject.Inject;

import timber.log.Timber;

public class TextProvider {

    /**
     * Tokens are matched literally by String.replace, brackets and case included, and every
     * occurrence in the text is replaced.
     */
    private static final String PLACEHOLDER_USER_ID = "[USER_ID]";
    private static final String PLACEHOLDER_USER_NAME_FIRST = "[FIRST_NAME]";
    private static final String PLACEHOLDER_USER_NAME_LAST  = "[LAST_NAME]";
    private static final String PLACEHOLDER_CREDIT_BONUS    = "[BONUS]";
    private static final String PLACEHOLDER_DAMAGE_COUNT    = "[DAMAGE_COUNT]";
    private static final String PLACEHOLDER_APP_VERSION     = "[app_version]";
    private static final String PLACEHOLDER_REFERRAL_URL    = "[REFERRAL_LINK]";
    private static final String PLACEHOLDER_REFERRAL_CODE   = "[REFERRAL_CODE]";
    private static final String PLACEHOLDER_DEVICE_SPECIFICATIONS   = "[DEVICE_SPECS]";
    private static final String PLACEHOLDER_BLOCKING_REASON = "[BLOCK_REASON]";
    private static final String PLACEHOLDER_PRICE = "[PRICE]";
    private static final String PLACEHOLDER_EMAIL = "[EMAIL]";
    private static final String PLACEHOLDER_SERVICE_HOTLINE = "[SERVICE_HOTLINE]";

    @Inject
    protected Context context;

    public TextProvider() {
        super();
        ApplicationModule.getComponent().inject(this);
    }

    public Text get(int id) {
        String text = context.getResources().getString(id);
        return new Text(text);
    }

    public String getStr(int id) {
        String text = get(id).toString();
        // Only strings that contain an underscore go through the tag conversion. All others come
        // back unchanged.
        if(text.contains("_")) {
            return adjustToAppleUnderlining(text);
        } else {
            return text;
        }
    }

    public static class Text {

        private String content;

        private Text(String text) {
            super();
            this.content = text;
        }

        public String toString() {
            return content;
        }

        public Text setUser(UserAccount user) {
            // A null user leaves all three tokens in place. For a non-null user, getPerson() must
            // return a person.
            if (user == null) {
                return this;
            }

            content = content.replace(PLACEHOLDER_USER_NAME_FIRST, user.getPerson().getFirstName());
            content = content.replace(PLACEHOLDER_USER_NAME_LAST, user.getPerson().getLastName());
            content = content.replace(PLACEHOLDER_USER_ID, String.valueOf(user.getUserId()));

            return this;
        }

        public Text setServiceHotline(String serviceHotline) {
            content = content.replace(PLACEHOLDER_SERVICE_HOTLINE, serviceHotline);
            return this;
        }

        public Text setCredit(UserAccount user) {
            String bonus = "";
            // The int cast drops any fraction, e.g. 12.9 becomes "12". With no user, the token is
            // replaced by an empty string rather than left in place.
            if (user != null) {
                bonus = String.valueOf((int) user.bonusMeters());
            } else {
                Timber.e("Unable to set credits; user is null!");
            }
            content = content.replace(PLACEHOLDER_CREDIT_BONUS, bonus);
            return this;
        }

        public Text setDamageCount(int damageCount) {
            content = content.replace(PLACEHOLDER_DAMAGE_COUNT, String.valueOf(damageCount));
            return this;
        }

        public Text setShareRef(TextProvider textProvider, String promotionCode) {
            // Example: promotion code ABC gives the register URL string followed by
            // "?promotionCode=ABC". urlWithLanguage then transforms that before it replaces
            // [REFERRAL_LINK], while [REFERRAL_CODE] gets the bare code.
            String url = textProvider
                    .getStr(R.string.url_sub_web_register) + "?promotionCode=" + promotionCode;
            url = PanelControllerWeb.urlWithLanguage(url);

            content = content.replace(PLACEHOLDER_REFERRAL_URL, url);
            content = content.replace(PLACEHOLDER_REFERRAL_CODE, promotionCode);
            return this;
        }

        public Text setAppVersion() {
            // The version is a fixed literal here and again in setDeviceSpecifications, so the two
            // must change together.
            content = content.replace(PLACEHOLDER_APP_VERSION, "2.3.15-163");
            return this;
        }

        public Text setDeviceSpecifications() {
            // Builds a four-line block from Build.DEVICE, Build.MODEL and the release string,
            // followed by the same version literal as setAppVersion.
            String deviceSpecs = "Device: " + Build.DEVICE + "\n" +
                    "Model: " + Build.MODEL + "\n" +
                    "Android Version: " + Build.VERSION.RELEASE + "\n" +
                    "App Version: 2.3.15-163";
            content = content.replace(PLACEHOLDER_DEVICE_SPECIFICATIONS, deviceSpecs);
            return this;
        }

        public Text setBlockingReason(UserAccount user){
            // The token is replaced only for a blocked user with a description. Otherwise it stays
            // in the text.
            if(user != null && user.isBlocked() && user.getBlockReasonDescription() != null){
                String blockingReason = user.getBlockReasonDescription();
                content = content.replace(PLACEHOLDER_BLOCKING_REASON, blockingReason);
            }
            return this;
        }

        public Text setPrice(String price) {
            content = content.replace(PLACEHOLDER_PRICE, price);
            return this;
        }

        public Text setEmail(UserAccount userAccount) {
            // With no user or no person, the token is left as it is.
            if(userAccount != null && userAccount.getPerson() != null){
                content = content.replace(PLACEHOLDER_EMAIL, userAccount.getPerson().getEmailAddress());
            }
            return this;
        }

        public SpannableString toSpannableString() {
            return StringKt.formatFleetPattern(content);
        }

        @Inject
        protected TextProvider textProvider;

    }

    // Turns underscore markers into <u> tags and drops the remaining underscores.
    private String adjustToAppleUnderlining(String input) {
        // Puts tags before the first underscore. The loop then handles each underscore followed by
        // a space.
        String result = replaceFirstAndLastUnderline(input);

        while(result.contains("_ ")) {
            // replace swaps every "_ " at once, so after the first pass no "_ " remains and the
            // loop body runs at most once. The substring from the first match onward then gets an
            // opening tag before its first remaining underscore.
            int start = result.indexOf("_ ");
            result = result.replace("_ ", "</u> ");
            String stripped = result.substring(start);
            String formattedString = replaceFirstUnderline(stripped);
            result = result.replace(stripped, formattedString);
        }
        // Removes every underscore left after the tags are placed, including any that never
        // received a tag.
        return result.replace("_", "");
    }

    private String replaceFirstAndLastUnderline(String input) {
        int startIndex = input == null ? -1 : input.indexOf("_");
        if (startIndex == -1) {
            return input;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(input);
        // A replace with equal start and end inserts without deleting, so the underscore stays and
        // is later dropped by adjustToAppleUnderlining.
        stringBuilder.replace(startIndex, startIndex, "</u>");

        return replaceFirstUnderline(stringBuilder.toString());
    }

    private String replaceFirstUnderline(String input) {
        int startIndex = input == null ? -1 : input.indexOf("_");
        if (startIndex == -1) {
            return input;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(input);
        // Inserts the opening tag before the first underscore and keeps the underscore itself.
        // Input without an underscore, or null input, is returned unchanged.
        stringBuilder.replace(startIndex, startIndex, "<u>");
        return stringBuilder.toString();
    }
}
