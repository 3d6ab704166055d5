/*
 * Bridge object that page scripts reach as window.android; it lets a page close the panel or hand
 * over registration data so that the app logs the user in. transferUserData Base64-decodes the
 * text and decrypts it with AES in CBC mode, using a key and IV from string resources. It then
 * reads accessToken from the resulting JSON and logs in through FleetAPI before it requests the
 * user details.
 */
package app.panelview;

import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.R;
import app.communication.requests.UserRequest;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.tracking.TrackingManager;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.configuration.ApiConfiguration;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PanelControllerWebAndroidJsInterface implements Serializable {

    @Inject protected Context context;
    @Inject protected TrackingManager trackingManager;
    @Inject protected UserDataProvider userDataProvider;

    public PanelControllerWebAndroidJsInterface() {
        ApplicationModule.getComponent().inject(this);
    }

    @JavascriptInterface
    public void closeWebView() {
        new PanelFragment.EventClose().post();
    }

    @JavascriptInterface
    public void transferUserData(String cipherText) {
        try {
            // The end of registration is tracked before decryption, so it is recorded even when
            // the data fails to decrypt or parse.
            trackingManager.trackEndRegistration();
            String key = context.getResources().getString(R.string.aes_256_key);
            String iv = context.getResources().getString(R.string.aes_256_initial_vector);
            // Key and IV are the raw UTF-8 bytes of the resource strings; AES needs a key of 16,
            // 24 or 32 bytes and an IV of 16 bytes, otherwise cipher init throws.
            byte[] keyBytes = key.getBytes("utf-8");
            byte[] ivBytes = iv.getBytes("utf-8");
            byte[] decodedValue = Base64.decode(cipherText, Base64.DEFAULT);
            byte[] decryptedValue = decryptData(decodedValue, keyBytes, ivBytes);

            // The decrypted JSON must contain accessToken; otherwise getString throws
            // JSONException, which is logged and ends the call.
            JSONObject jsonObject = new JSONObject(new String(decryptedValue, "utf-8"));
            String accessToken = jsonObject.getString("accessToken");
            // As at a login, the v3 token buys the v4 token, which the user detail's answer takes up.
            ApiConfiguration.INSTANCE.setAuthentication(accessToken);
            // The login runs asynchronously; the detail request runs only after it succeeds, with
            // the original access token, and any failure is only logged.
            new FleetAPI().getAuth().login().subscribe(auth -> {
                ApiConfiguration.INSTANCE.setAuthentication(auth.getData().getToken());
                new UserRequest().requestUserDetailRegistration(accessToken);
            }, Timber::e);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidAlgorithmParameterException | InvalidKeyException
                | BadPaddingException | IllegalBlockSizeException
                | UnsupportedEncodingException | JSONException e) {
            Timber.e(e);
        }
    }

    private byte[] decryptData(byte[] data, byte[] keyBytes, byte[] initialVectorBytes)
            throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException {
        IvParameterSpec ivSpec = new IvParameterSpec(initialVectorBytes);
        SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");
        // With NoPadding the input must be a whole number of 16-byte blocks, otherwise doFinal
        // throws IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
        return cipher.doFinal(data);
    }
}
