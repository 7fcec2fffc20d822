/*
 * Declares string keys for bundling notification data; the JvmName annotation fixes the Java class
 * name for these top-level constants.
 */
@file:JvmName("NotificationPayloadKt")

package com.lorrafen.authenticator.entities

/**
 * The receivers look up the intent's extra bundle under this key, so every sender must use the
 * same value.
 */
const val PUSH_DATA_BUNDLE_KEY = "push-data-bundle-key"
private const val ACTION_KEY = "action"
private const val APPLICATION_NAME_KEY = "applicationName"
private const val BODY_KEY = "body"
private const val CITY_KEY = "city"
private const val COMPANY_NAME_KEY = "companyName"
private const val CONFIRM_URL_KEY = "confirmUrl"
private const val COUNTRY_CODE_KEY = "countryCode"
private const val EXPIRATION_TIME_KEY = "expirationTime"
private const val IP_KEY = "ip"
private const val ISSUED_TIME_KEY = "issuedTime"
private const val REGION_KEY = "region"
private const val REJECT_URL_KEY = "rejectUrl"
private const val TID_KEY = "tid"
private const val PHID_KEY = "phid"
private const val TOKEN_KEY = "token"
private const val USERNAME_KEY = "username"
