/*
 * Checks two things the screens depend on, under Robolectric: the custom form views in the sign-up
 * layout validate through FormUtil and show their error texts, and CustomAppConfig built for PROD
 * takes its ids and URLs from the app's resources.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telmezo.custom.auth.TermsCheckBox;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.form.EditText;
import com.telmezo.custom.form.FormUtil;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.config.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the screens rest on: the form fields' validators, declared through the pinned attributes
 * of the custom views, and the config read from the settings resource.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenPartsTest {

    /**
     * Reads the text of the error TextView that each form EditText holds under
     * form_edit_text_error; a field without that child makes this throw instead of returning a
     * string.
     */
    private static String _error(EditText field) {
        return ((TextView) field.findViewById(R.id.form_edit_text_error)).getText().toString();
    }

    @Test
    public void signupFieldsValidateWithTheirMessages() {
        // The layout is inflated through a wrapper carrying AppTheme so that theme attributes used
        // by the custom views resolve; with a null parent the view is attached to nothing.
        View form = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
            .inflate(R.layout.fragment_auth_signup, null);
        EditText fullname = form.findViewById(R.id.auth_signup_fullname);
        EditText email = form.findViewById(R.id.auth_signup_email);
        EditText password = form.findViewById(R.id.auth_signup_password);
        EditText repeat = form.findViewById(R.id.auth_signup_password_repeat);
        TermsCheckBox terms = form.findViewById(R.id.auth_signup_check_terms);

        // First pass: fullname stays empty, the e-mail has no domain, the 3-character password is
        // under the 6-character minimum, the repeat differs from it in the last letter, and the
        // terms box is unchecked. All five fields report errors after one validate call, so
        // validation does not stop at the first failing field.
        email.setText("not-an-email");
        password.setText("abc");
        repeat.setText("abd");
        assertFalse(FormUtil.validate(fullname, email, password, repeat, terms));
        assertEquals("This field is required", _error(fullname));
        assertEquals("Invalid e-mail address", _error(email));
        assertEquals("Must be at least 6 characters", _error(password));
        assertEquals("Passwords do not match", _error(repeat));
        assertEquals(View.VISIBLE, terms.findViewById(R.id.terms_inner_error).getVisibility());

        // Second pass makes every field valid ("secret12" is 8 characters, and both passwords
        // match), and the password's error text must come back as empty.
        fullname.setText("Dora Reader");
        email.setText("dora@telmezo.test");
        password.setText("secret12");
        repeat.setText("secret12");
        terms.setChecked(true);
        assertTrue(FormUtil.validate(fullname, email, password, repeat, terms));
        assertEquals("", _error(password));
    }

    @Test
    public void configComesFromTheSettingsResource() {
        CustomAppConfig config = new CustomAppConfig(RuntimeEnvironment.getApplication(), AppEnvironment.PROD);

        // 53403 is the same number as the suffix of the package in R and in the expected referrer.
        assertEquals(53403, config.getUserAppId());
        assertEquals("http://127.0.0.1:18080", config.getApiBaseUrl());
        assertEquals("http://127.0.0.1:18080/ads", config.getAdsBaseUrl());
        assertTrue(config.getWwwBaseUrl().startsWith("https://"));
        assertEquals("127.0.0.1", config.getPusherHost());
        assertEquals("com.telmezo.custom.prod.app_53403", config.getReferrer());
        // Only the start of the user agent is fixed by this test, so the text after "build 1;" may
        // vary.
        assertTrue(config.getUserAgent().startsWith("custom/1.0.0 (com.telmezo.custom.prod.app_53403; build 1;"));
    }
}
