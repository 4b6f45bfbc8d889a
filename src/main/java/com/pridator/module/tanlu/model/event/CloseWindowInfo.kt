/*
 * Has no fields; the event's class alone tells it apart.
 */
package com.pridator.module.tanlu.model.event

class CloseWindowInfo
