package com.zaldarix.funtime.login;

import com.zaldarix.funtime.AppTestBase;

import java.util.Map;

/** Helpers shared by the sign-in job tests: the server's stored user. */
abstract class LoginTestBase extends AppTestBase {

    /** A field of the user the backend stand-in holds under this id. */
    static Object stored(String uid, String field) {
        return fieldOf(((Map<?, ?>) serverStore("users")).get(uid), field);
    }
}
