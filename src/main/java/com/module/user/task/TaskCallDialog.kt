/*
 * Declares a plain dialog with no content or behaviour of its own.
 */
package com.module.user.task

import android.app.Dialog
import android.content.Context

class TaskCallDialog(context: Context) : Dialog(context)
