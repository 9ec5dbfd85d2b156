/*
 * Inherits androidx FileProvider unchanged, declaring no members or overrides of its own.
 */
package com.norrero;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider
{
}
