package com.calteto.radiofx_kernel.ui.activities;

/** The sign-in form with an email field, creating the account. */
public class SignUpActivity extends SignInActivity {

    @Override
    protected boolean isSignUp() {
        return true;
    }
}
