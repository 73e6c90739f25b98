/*
 * Extends File with saveFile, whose body only reads the file's name.
 */
package com.welrozo.ee.app.embassy.util.extention

import java.io.File

fun File.saveFile(){
 val name= this.name
}
