// Stands in for the script host's description of a component node (its data is not read here).
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData<T> {
}
