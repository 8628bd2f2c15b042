/*
 * Callback with no arguments that implementers run to create a task.
 */
package com.torlaza.mcandroid.interfaces;

public interface CreateTaskCallback {
    public void createTask();
}
