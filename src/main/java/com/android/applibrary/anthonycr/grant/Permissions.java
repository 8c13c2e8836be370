/*
 * Three outcomes a permission lookup can have: granted, denied, not found.
 */
package com.android.applibrary.anthonycr.grant;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
