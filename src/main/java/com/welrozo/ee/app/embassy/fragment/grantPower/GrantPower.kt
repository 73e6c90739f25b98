/*
 * Holds a GrantPowerFragment reference passed through newInstance and adds no behavior of its own.
 */
package com.welrozo.ee.app.embassy.fragment.grantPower

class GrantPower(internal var fragment: GrantPowerFragment) {

    companion object {
        fun newInstance(fragment: GrantPowerFragment): GrantPower {
            return GrantPower(fragment)
        }
    }
}
