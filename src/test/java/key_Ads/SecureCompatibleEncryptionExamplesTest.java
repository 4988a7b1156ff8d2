package key_Ads;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.BadPaddingException;

import standin.adconfig.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SecureCompatibleEncryptionExamplesTest {

    @Test
    public void payloadSealedWithAnotherPasswordDoesNotDecrypt() {
        // Sealed under a different password, so decrypting with the app's password must fail at
        // the padding check.
        String sealed = AdConfigServer.encrypt("{\"data\":[]}", "another password");

        assertThrows(BadPaddingException.class,
                () -> SecureCompatibleEncryptionExamples.decryptString(sealed, AdConfigServer.APP_PASSWORD));
    }

    @Test
    public void payloadThatIsNotBase64ThrowsWhatTheCallerCatches() {
        // Text that is not Base64 must also surface as BadPaddingException, the one type this test
        // expects callers to handle.
        assertThrows(BadPaddingException.class,
                () -> SecureCompatibleEncryptionExamples.decryptString("<html>not found</html>", AdConfigServer.APP_PASSWORD));
    }
}
