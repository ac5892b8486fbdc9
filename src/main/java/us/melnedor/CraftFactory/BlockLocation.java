/*
 * Integer block coordinates that are queried against a Bukkit World passed in on each call, since
 * no world is stored. Locations are built from raw numbers, from a Block, or from a Block or
 * location plus an offset. The two neighbour lists (six face neighbours, or four on the same
 * layer) drive every search, and each search returns the first neighbour that matches in list
 * order. Comparison by coordinates goes through equalsBlockLocation, because the class keeps
 * Object's equals, and the world is never part of that comparison.
 */
package us.melnedor.CraftFactory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class BlockLocation
{
    private int x;
    private int y;
    private int z;

    public BlockLocation(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockLocation(Block b)
    {
        this.x = b.getX();
        this.y = b.getY();
        this.z = b.getZ();
    }

    public BlockLocation(Block b, int x, int y, int z)
    {
        this.x = b.getX() + x;
        this.y = b.getY() + y;
        this.z = b.getZ() + z;
    }

    public BlockLocation(BlockLocation loc, int x, int y, int z)
    {
        this.x = loc.getX() + x;
        this.y = loc.getY() + y;
        this.z = loc.getZ() + z;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    public int getZ()
    {
        return this.z;
    }

    /**
     * Face neighbours in fixed order +x, -x, +y, -y, +z, -z, so for (0, 64, 0) the first entry is
     * (1, 64, 0); every getConnectedBlock overload returns the earliest match in this order.
     */
    public BlockLocation[] getConnectableBlockLocations()
    {
        List<BlockLocation> bll = new ArrayList<BlockLocation>();
        bll.add(new BlockLocation(this.x + 1, this.y, this.z));
        bll.add(new BlockLocation(this.x - 1, this.y, this.z));
        bll.add(new BlockLocation(this.x, this.y + 1, this.z));
        bll.add(new BlockLocation(this.x, this.y - 1, this.z));
        bll.add(new BlockLocation(this.x, this.y, this.z + 1));
        bll.add(new BlockLocation(this.x, this.y, this.z - 1));
        return bll.toArray(new BlockLocation[0]);
    }

    /**
     * Only the four horizontal neighbours, with y unchanged, in order +x, -x, +z, -z.
     */
    public BlockLocation[] getDirectBlockLocations()
    {
        List<BlockLocation> bll = new ArrayList<BlockLocation>();
        bll.add(new BlockLocation(this.x + 1, this.y, this.z));
        bll.add(new BlockLocation(this.x - 1, this.y, this.z));
        bll.add(new BlockLocation(this.x, this.y, this.z + 1));
        bll.add(new BlockLocation(this.x, this.y, this.z - 1));
        return bll.toArray(new BlockLocation[0]);
    }

    /**
     * Returns the first face neighbour whose type equals m, or null when none of the six match.
     */
    public Block getConnectedBlock(Material m, World w)
    {
        for (BlockLocation loc : getConnectableBlockLocations())
        {
            Block b = w.getBlockAt(loc.getX(), loc.getY(), loc.getZ());
            if (b.getType() == m)
            {
                return b;
            }
        }
        return null;
    }

    /**
     * For each horizontal redstone wire, the wire counts only if every wire beside it lies on the
     * same axis as the wire's offset from here. Example: here (0, y, 0), wire at (1, y, 0) is on
     * the x axis; a further wire at (1, y, 1) is on the z axis, so that wire is rejected. A wire
     * with no wire neighbours is accepted, and the wire's power level is never read.
     */
    public boolean isConnectedToRedstone(World w)
    {
        for (BlockLocation loc : getDirectBlockLocations())
        {
            Block redstone = loc.getBlock(w);
            if (redstone.getType() == Material.REDSTONE_WIRE)
            {

                // Direct neighbours differ in exactly one of x or z, so this is true exactly when
                // the wire is offset along x.
                boolean firstAxisX = redstone.getX() - this.x != 0 && redstone.getZ() - this.z == 0;
                boolean hasPower = true;

                // the wire only points here if all its neighbouring wires lie on the same axis
                BlockLocation red = new BlockLocation(redstone);
                for (Block con : red.getDirectBlocks(w, Material.REDSTONE_WIRE))
                {
                    boolean conAxisX = con.getX() - redstone.getX() != 0 && con.getZ() - redstone.getZ() == 0;
                    
                    if (firstAxisX != conAxisX)
                    {
                        hasPower = false;
                    }
                }

                if (hasPower)
                    return true;
            }
        }
        return false;
    }

    public Block getBlock(World w)
    {
        return w.getBlockAt(this.x, this.y, this.z);
    }

    /**
     * Neighbour order takes precedence over material order: the outer loop walks positions, and at
     * each position any material in ms is accepted. Blocks whose coordinates appear in blocks are
     * skipped.
     */
    public Block getConnectedBlock(Material[] ms, World w, Block[] blocks)
    {
        for (BlockLocation loc : getConnectableBlockLocations())
        {
            Block b = w.getBlockAt(loc.getX(), loc.getY(), loc.getZ());
            for (Material m : ms)
            {
                if (b.getType() == m && !isInArray(b, blocks))
                {
                    return b;
                }
            }
        }
        return null;
    }

    public Block getConnectedBlock(Material m, World w, Block[] blocks)
    {
        for (BlockLocation loc : getConnectableBlockLocations())
        {
            Block b = w.getBlockAt(loc.getX(), loc.getY(), loc.getZ());
            if (b.getType() == m && !isInArray(b, blocks))
            {
                return b;
            }
        }
        return null;
    }

    /**
     * Matches by x, y and z only, so a block in another world with the same coordinates still
     * counts as present.
     */
    private boolean isInArray(Block b, Block[] blocks)
    {
        BlockLocation location = new BlockLocation(b);
        for (Block b2 : blocks)
        {
            if (location.equalsBlockLocation(b2))
            {
                return true;
            }
        }
        return false;
    }

    public Block getDirectBlock(World w, Material m)
    {
        for (BlockLocation loc : getDirectBlockLocations())
        {
            Block b = w.getBlockAt(loc.getX(), loc.getY(), loc.getZ());

            if (b.getType() == m)
            {
                return b;
            }
        }
        return null;
    }

    /**
     * Collects every horizontal neighbour of type m, giving an empty array when there is none.
     */
    public Block[] getDirectBlocks(World w, Material m)
    {
        List<Block> bs = new ArrayList<Block>();
        for (BlockLocation loc : getDirectBlockLocations())
        {
            Block b = loc.getBlock(w);
            if (b.getType() == m)
            {
                bs.add(b);
            }
        }
        return bs.toArray(new Block[0]);
    }

    public static Block getDirectBlock(Block b, Material m)
    {
        BlockLocation loc = new BlockLocation(b);
        return loc.getDirectBlock(b.getWorld(), m);
    }

    /**
     * First face neighbour whose type is anything other than Material.AIR, or null.
     */
    public Block getConnectedBlock(World w)
    {
        for (BlockLocation loc : getConnectableBlockLocations())
        {
            Block b = w.getBlockAt(loc.getX(), loc.getY(), loc.getZ());
            if (b.getType() != Material.AIR)
            {
                return b;
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return "{" + this.x + ", " + this.y + ", " + this.z + "}";
    }

    /**
     * Three integers separated by single spaces, for example "1 64 -3", with no braces as in
     * toString.
     */
    public String toScannerString()
    {
        return this.x + " " + this.y + " " + this.z;
    }

    public static String getScannerString(Block b)
    {
        BlockLocation loc = new BlockLocation(b);
        return loc.toScannerString();
    }

    public boolean equalsBlockLocation(BlockLocation loc)
    {
        if (loc.getX() == this.x && loc.getY() == this.y && loc.getZ() == this.z)
        {
            return true;
        }
        return false;
    }

    public boolean equalsBlockLocation(Block b)
    {
        BlockLocation loc = new BlockLocation(b);
        return this.equalsBlockLocation(loc);
    }

    public static boolean equalsBlockLocation(Block b1, Block b2)
    {
        BlockLocation loc1 = new BlockLocation(b1);
        BlockLocation loc2 = new BlockLocation(b2);
        return loc1.equalsBlockLocation(loc2);
    }

    /**
     * True only for the six face neighbours; a location equal to this one returns false.
     */
    public boolean canConnectToLocation(BlockLocation b)
    {
        for (BlockLocation loc : getConnectableBlockLocations())
        {
            if (loc.equalsBlockLocation(b))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean canConnectToLocation(Block b1, Block b2)
    {
        BlockLocation loc = new BlockLocation(b1);
        return loc.canConnectToLocation(new BlockLocation(b2));
    }
    
    /**
     * Adds the offset to the origin's coordinates and resolves it in the origin's world.
     */
    public static Block getOffsetBlock(Block origin, int x, int y, int z)
    {
        BlockLocation loc = new BlockLocation(origin, x, y, z);
        return loc.getBlock(origin.getWorld());
    }
}
