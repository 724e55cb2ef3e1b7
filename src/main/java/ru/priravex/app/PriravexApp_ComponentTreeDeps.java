/*
 * Empty marker class with no members, state or behavior.
 */
package ru.priravex.app;

public final class PriravexApp_ComponentTreeDeps {
}
