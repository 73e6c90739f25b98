/*
 * Holds an agent power with selection flags; isFilled is true once any input is set, whatever
 * inputRequired says.
 */
package com.welrozo.ee.app.embassy.uistructure.agentpower

class AgentPower {
  public var id: String? = null
  public var des: String? = null
  public var input: Input? = null
  public var inputRequired = false
  public var isSelect = false

  fun isFilled(): Boolean {
    return this.input != null
  }
}
