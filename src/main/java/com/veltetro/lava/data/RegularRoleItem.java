/*
 * Represents one row in a list of role goals. The constructor sets the row type, position, goal
 * count and role. The id, space, task, status, button type, role name and emoji fields have no
 * setters and keep their defaults when built this way. getTypeIndex turns the button type into
 * another index.
 */
package com.veltetro.lava.data;

public class RegularRoleItem {
    private long id;

    private long space_id;

    private long task_id;

    private int goal_count;

    private long goal_role_id;

    private String status;

    private int btn_type;

    private String role_name;

    private String role_emoj;

    private int itemType;

    private int index;

    private Role role;

    public RegularRoleItem(int itemType, int index, int goal_count, Role role) {
        this.itemType = itemType;
        this.index = index;
        this.goal_count = goal_count;
        this.role = role;
    }

    public long getId() {
        return id;
    }

    public long getSpace_id() {
        return space_id;
    }

    public long getTask_id() {
        return task_id;
    }

    public int getGoal_count() {
        return goal_count;
    }

    public void setGoal_count(int goal_count) {
        this.goal_count = goal_count;
    }

    public long getGoal_role_id() {
        return goal_role_id;
    }

    /**
     * Besides goal_count and role, this is the only field with a setter.
     */
    public void setGoal_role_id(long goal_role_id) {
        this.goal_role_id = goal_role_id;
    }

    public String getStatus() {
        return status;
    }

    public int getBtn_type() {
        return btn_type;
    }

    /**
     * Maps btn_type 0 to 2 and 1 to 0; 2, 3 and any other value, negatives included, give 3.
     */
    public int getTypeIndex(){
        switch (btn_type){
            case 0:
                 return 2;
            case 1:
                return 0;
            case 2:
            case 3:
            default:
                return 3;
        }
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRole_emoj() {
        return role_emoj;
    }

    public int getIndex() {
        return index;
    }

    public int getItemType() {
        return itemType;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
