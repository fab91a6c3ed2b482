/*
 * Keeps a table's display settings in an enum-keyed property store, one mutable property per
 * PropertyType. Typed accessors cast the stored property back to its value type. The constructor
 * seeds the defaults: filtered rows shown, Select interaction, Border style, distribution shown
 * and a light color theme. The setters for showFiltered and colorTheme swap in the caller's
 * property object under the matching key instead of changing a value.
 */
package com.daltevex.high_d.table

import com.daltevex.common.properties.EnumProperties
import com.daltevex.common.properties.MutableProperties
import com.daltevex.common.properties.MutableProperty
import org.mkui.graphics.colortheme.ColorTheme
import org.mkui.graphics.colortheme.LightColorTheme

abstract class AbstractTable<R, C, V> : Table<R, C, V> {
    /**
     * Every PropertyType value gets a property in init. Each getter casts whatever getProperty
     * returns, so a key's stored type must match its accessor.
     */
    protected val properties: MutableProperties<PropertyType> = EnumProperties(PropertyType.values())
    var isSelectionMode = true
    private var locksmith: Any

    init {
        properties.createProperty(PropertyType.ShowFiltered, true)
        properties.createProperty(PropertyType.InteractionMode, InteractionMode.Select)
        properties.createProperty(PropertyType.Style, Style.Border)
        properties.createProperty(PropertyType.ShowDistribution, true)
        properties.createProperty(PropertyType.ColorTheme, LightColorTheme())
        // The locksmith defaults to the table itself until setLocksmith supplies another object.
        locksmith = this
    }

    fun getLocksmith(): Any {
        return locksmith
    }

    override fun setLocksmith(locksmith: Any) {
        this.locksmith = locksmith
    }

    override val showFiltered: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowFiltered) as MutableProperty<Boolean>

    override fun setShowFiltered(showFiltered: MutableProperty<Boolean>) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered) as MutableProperty<Boolean>
    }

    override val interactionMode: MutableProperty<InteractionMode?>
        get() = properties.getProperty(PropertyType.InteractionMode) as MutableProperty<InteractionMode?>

    fun getStyle(): MutableProperty<Style> {
        return properties.getProperty(PropertyType.Style) as MutableProperty<Style>
    }

    override val showDistribution: MutableProperty<Boolean>
        get() = properties.getProperty(PropertyType.ShowDistribution) as MutableProperty<Boolean>

    override var colorTheme: MutableProperty<ColorTheme>
        get() = properties.getProperty(PropertyType.ColorTheme) as MutableProperty<ColorTheme>
        set(colorTheme) {
            properties.replaceProperty(PropertyType.ColorTheme, colorTheme) as MutableProperty<ColorTheme>
        }
}
