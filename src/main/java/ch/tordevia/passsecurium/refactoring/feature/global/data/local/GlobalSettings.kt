/*
 * An ActiveAndroid table row holding one global setting as three strings, mapped by Gson to the
 * same JSON keys. The setting column is unique with REPLACE on conflict, so saving a second row
 * with an existing setting replaces the first.
 */
package ch.tordevia.passsecurium.refactoring.feature.global.data.local

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Table(name = "GlobalSettings")
class GlobalSettings : Model {
    @SerializedName("setting")
    @Expose
    @Column(name = SETTINGS_CONFIG_TITLE, onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    var setting: String? = null

    @SerializedName("type")
    @Expose
    @Column(name = "type")
    var type: String? = null

    @SerializedName("value")
    @Expose
    @Column(name = "value")
    var value: String? = null

    constructor() : super()
    constructor(setting: String, type: String, value: String?) {
        this.setting = setting
        this.type = type
        this.value = value
    }

    /**
     * Column name shared with the unique annotation on setting.
     */
    companion object {
        const val SETTINGS_CONFIG_TITLE = "setting"
    }
}
