package uts.sdk.modules.qhCamera

import io.dcloud.uts.UTSObject

/**
 * The error handed to a fail callback: a code such as "invalid-argument" and a message.
 */
class CropPhotoError(var code: String, var message: String) : UTSObject()
