/*
 * Supplies the subject line and recipient address that the shared support flow uses: the subject
 * comes from the app config and the address from the application data held by the data manager.
 */
package com.telmezo.custom.support;

import android.content.Context;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;

import java.io.File;

public class CustomAppSupportManager extends SupportManager {

    private DataManager _dataManager;

    // region Constructor

    public CustomAppSupportManager(
        Context context,
        AppEnvironment environment,
        CustomAppConfig config,
        UserManager userManager,
        File accessibilityExport,
        EventBus eventBus,
        DataManager dataManager)
    {
        super(context, environment, config, userManager, accessibilityExport, eventBus, null);

        _dataManager = dataManager;
    }

    // endregion

    // region SupportManager

    @Override
    protected String _getSubject() {
        // The cast relies on _config holding the CustomAppConfig passed to the constructor; for a
        // store name "Radio" the subject reads "Android App - Radio".
        return "Android App - " + ((CustomAppConfig) _config).getStoreAppName();
    }

    @Override
    protected String _getSupportEmailAddress() {
        return _dataManager.getApplication().getHelpEmail();
    }

    // endregion
}
