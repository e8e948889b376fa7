package com.daltelin.core.runtime;

/**
 * Something that owns an ABL runtime configuration, such as a project.
 */
public interface IAVMOwner {
}
