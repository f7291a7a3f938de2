package com.zalmetra.component.channel

/** The APK has no APK Signing Block (it is not signed with scheme v2 or later). */
class SignatureNotFoundException(message: String) : Exception(message)
