package cn.torsalio.cop.domain;

/**
 * A subject in a tutor profile.
 */
public class TutorSubject {
}
