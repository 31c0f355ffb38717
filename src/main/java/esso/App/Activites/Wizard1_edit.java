package esso.App.Activites;

/**
 * Opened from Home once setup is done, to change the lock. It records a new sequence exactly as
 * Wizard1 does and goes on through the same steps.
 */
public class Wizard1_edit extends Wizard1 {
}
