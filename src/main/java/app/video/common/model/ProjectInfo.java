package app.video.common.model;

/**
 * The project being edited; GlobalClass holds it.
 */
public class ProjectInfo {
}
