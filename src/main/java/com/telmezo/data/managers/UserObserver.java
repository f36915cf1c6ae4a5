/*
 * Empty package-private observer of User values that adds nothing to DefaultObserver.
 */
package com.telmezo.data.managers;

import com.telmezo.data.models.User;
import com.telmezo.data.rx.DefaultObserver;

class UserObserver extends DefaultObserver<User> {

}
