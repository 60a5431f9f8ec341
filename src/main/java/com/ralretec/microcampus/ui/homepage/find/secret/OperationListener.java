/*
 * Callback through which the action menu passes a confirmed delete or report target.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

public interface OperationListener {

    void delete(Object object) ;

    void inform(Object object) ;

}
