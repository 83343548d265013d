/*
 * Decides on the server what a right click near a mobile power vehicle block does: mount a seat,
 * toggle a door, use the rear hatch, or pass the click to the block's own handler. Both forge
 * events and handleFromPacket go through handle. handle finds the nearest vehicle block, projects
 * the player onto the vehicle's forward and right axes, and ray-tests targets in a fixed order:
 * seat, tight door box, loose door box, hatch, whole body. When the event supplies a hit point, a
 * target lying farther than that point is rejected. lastBlockHandledTick links the two events: a
 * block click consumed on a tick cancels the item use that follows on the same tick.
 */
package com.example.examplemod.block;

import com.example.examplemod.blockentity.MobilePowerVehicleBlockEntity;
import com.example.examplemod.entity.MobilePowerVehicleBlockSeatEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "medicalmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MobilePowerVehicleBlockClickHandler {
    /**
     * Serves two purposes in findNearestMPV: the horizontal half-width of the scanned cube and the
     * squared-distance cutoff. With 8.0 the scan covers 17x7x17 positions and only accepts blocks
     * whose squared distance is below 64.
     */
    private static final double SEARCH_RADIUS = 8.0;
    // Allowed interaction reach distance (blocks)
    private static final double REACH = 6.0;
    // Server game time at which each player's last block click was consumed by a vehicle
    private static final java.util.Map<net.minecraft.world.entity.player.Player, Long> lastBlockHandledTick = new java.util.WeakHashMap<>();

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The event's hit location is passed on so later checks can defer to whatever the click
        // actually struck. A null here turns all of those distance comparisons off.
        Vec3 actualHit = event.getHitVec() != null ? event.getHitVec().m_82450_() : null;
        if (handle(event.getEntity(), event.getLevel(), event.getHand(), actualHit)) {
            // handle only returns true on the server, so every stored value is a server tick;
            // onRightClickItem compares against it to swallow the paired item use.
            lastBlockHandledTick.put(event.getEntity(), event.getLevel().m_46467_());
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!event.getLevel().f_46443_) {
            // The item use that follows a block click already consumed this tick belongs to it.
            Long handledTick = lastBlockHandledTick.remove(event.getEntity());
            if (handledTick != null && handledTick == event.getLevel().m_46467_()) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                return;
            }
        }
        // An item click in the air has no hit point, so only the ray tests decide, and the loose
        // adjacency door box stays active.
        if (handle(event.getEntity(), event.getLevel(), event.getHand(), null)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // Entry called from server packet to mimic block right-click handling
    public static boolean handleFromPacket(net.minecraft.server.level.ServerPlayer serverPlayer) {
        // Reuse the same logic with the main hand and no hit point
        return handle(serverPlayer, serverPlayer.m_9236_(), InteractionHand.MAIN_HAND, null);
    }

    // Core handler
    private static boolean handle(net.minecraft.world.entity.player.Player player,
                                  net.minecraft.world.level.Level level,
                                  InteractionHand hand,
                                  Vec3 actualHit) {
        // client side: do nothing
        if (level.f_46443_) {
            return false;
        }

        // 只有主手才处理，避免副手重复触发
        if (hand != InteractionHand.MAIN_HAND) {
            return false;
        }

        // 判定服务端玩家（仅处理服务端）
        if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
            // ignore players already seated in the vehicle, then find the nearest block
            if (player.m_20159_() && player.m_20202_() instanceof MobilePowerVehicleBlockSeatEntity) return false;

            // The vehicle is located by scanning around the player rather than from the clicked
            // block, because its targets extend several blocks from its single block position.
            BlockPos found = findNearestMPV(level, player);
            if (found == null) return false;

            BlockState state = level.m_8055_(found);
            // Every true return below cancels the calling event with SUCCESS; a false return
            // leaves normal handling untouched.
            if (level.m_7702_(found) instanceof MobilePowerVehicleBlockEntity mbe) {
                net.minecraft.core.Direction facing = state.m_61143_(MobilePowerVehicleBlock.FACING);
                net.minecraft.world.phys.Vec3 eye = player.m_146892_();
                net.minecraft.world.phys.Vec3 lookVec = player.m_20154_();
                double reach = REACH;
                // All ray tests use this segment from the eyes, 6 blocks along the look vector.
                net.minecraft.world.phys.Vec3 end = eye.m_82549_(lookVec.m_82490_(reach));
                boolean isShift = sp.m_6144_();
                net.minecraft.core.Direction right = facing.m_122428_();
                double relX = player.m_20185_() - (found.m_123341_() + 0.5);
                double relZ = player.m_20189_() - (found.m_123343_() + 0.5);
                // Player offset from the block centre, projected onto the vehicle axes. Example:
                // with facing step (1,0) and right step (0,1), a player at offset (-4, 0.5) gives
                // projFacing -4 and projRight 0.5, so the left side is chosen and the hatch branch
                // is eligible.
                double projFacing = relX * facing.m_122429_() + relZ * facing.m_122431_();
                double projRight = relX * right.m_122429_() + relZ * right.m_122431_();
                // A player exactly on the centre line (projRight 0) is treated as being on the
                // left side.
                boolean isLeftSide = projRight >= 0;
                boolean doorOpen = isLeftSide ? mbe.isDoorLeftOpen() : mbe.isDoorRightOpen();
                boolean wantedSeat = isLeftSide;
                // The seat test runs only when the near-side door is open and the player is not
                // sneaking; a sneak click skips to the door tests, so it closes an open door
                // instead of mounting.
                if (doorOpen && !isShift) {
                    // Left side maps to seat 1 and right side to seat 0, and seat 0 is passed to
                    // mountSeat as the driver.
                    int seatIndex = wantedSeat ? 1 : 0;
                    AABB seatBox = computeSeatAABB(found, facing, seatIndex);
                    boolean seatHit = seatBox.m_82371_(eye, end).isPresent();
                    // 若 forge 事件提供真实命中点，优先以该命中点为准
                    if (seatHit && actualHit != null) {
                        double actualDist = eye.m_82557_(actualHit);
                        double seatDist = eye.m_82557_(seatBox.m_82371_(eye, end).get());
                        // The seat survives unless the real hit is closer by more than 1e-4 in
                        // squared distance, so equal distances favour the seat.
                        if (actualDist + 1e-4 < seatDist) seatHit = false;
                    }
                    if (seatHit) {
                        boolean isDriver = seatIndex == 0;
                        MobilePowerVehicleBlock.mountSeat(level, found, facing, sp, isDriver);
                        return true;
                    }
                }
                // 精确判定门的碰撞框
                AABB preciseDoor = computeDoorAABB(found, facing, isLeftSide, doorOpen, 0.3, 0.0, 0.3, 0.3);
                // An eye already inside the box counts as a hit even when the ray test reports no
                // point.
                boolean preciseHit = preciseDoor.m_82371_(eye, end).isPresent() || preciseDoor.m_82390_(eye);
                if (preciseHit && actualHit != null) {
                    Optional<Vec3> preciseHitOpt = preciseDoor.m_82371_(eye, end);
                    // If preciseHit came only from the eye-containment test, there is no ray point
                    // to compare, so the real hit cannot cancel it.
                    if (preciseHitOpt.isPresent()) {
                        double actualDist = eye.m_82557_(actualHit);
                        double preciseDist = eye.m_82557_(preciseHitOpt.get());
                        if (actualDist + 1e-4 < preciseDist) {
                            preciseHit = false;
                        }
                    }
                }
                if (preciseHit) {
                    toggleDoor(mbe, isLeftSide);
                    return true;
                }
                // Looser boxes: nearDoor adds 0.5 behind, 1.0 sideways and 0.5 vertically; adjDoor
                // adds 1.5 behind and 2.5 sideways and is tested against the player's bounding
                // box, so standing beside the door toggles it without aiming.
                AABB nearDoor = computeDoorAABB(found, facing, isLeftSide, doorOpen, 0.5, 0.0, 1.0, 0.5);
                AABB adjDoor = computeDoorAABB(found, facing, isLeftSide, doorOpen, 1.5, 0.0, 2.5, 0.5);
                java.util.Optional<Vec3> nearHit = nearDoor.m_82371_(eye, end);
                boolean doorHit = nearHit.isPresent() || nearDoor.m_82390_(eye);
                // The adjacency result only counts when no hit point exists, i.e. for item clicks
                // and handleFromPacket.
                boolean doorAdjacent = adjDoor.m_82381_(player.m_20191_());

                // adjacency いずれの体積が与えられていても、ForgeのHit/BBに一致しなければ無効化
                if( actualHit != null ){
                    // adjacency指定は使わない
                    doorAdjacent = false;

                    if( doorHit && nearHit.isPresent() ){
                        // 2. hitVecがドアの範囲内にあったら、それはドア以外の物に向けてクリックしたってことだから無効
                        if(nearDoor.m_82390_(actualHit)){
                            doorHit = false;
                        }else{
                            // 3. hitVecがドアより手前にあったら、ドアの前にほかの物があったってことだから無効
                            java.util.Optional<Vec3> opt = nearDoor.m_82371_(eye, end);
                            if (opt.isPresent()) {
                                double actualDistSq = eye.m_82557_(actualHit);
                                double doorDistSq = eye.m_82557_(opt.get());
                                if (actualDistSq + 1e-4 < doorDistSq) {
                                    doorHit = false;
                                }
                            }
                        }
                    }
                }
                boolean doorOnly = doorHit || doorAdjacent;
                // Reaching here without a door action falls through to the hatch and body tests
                // with the same doorOpen/isLeftSide values.
                if (doorOnly) {
                    toggleDoor(mbe, isLeftSide);
                    return true;
                }
                // If player is toward the rear of the vehicle, check for hatch interaction
                if (projFacing < -3.0) {
                    AABB hatch = computeRearHatchAABB(found, facing);
                    java.util.Optional<Vec3> hatchHit = hatch.m_82371_(eye, end);
                    boolean hatchRayHit = hatchHit.isPresent() || hatch.m_82390_(eye);
                    if (hatchRayHit && actualHit != null) {
                        // 同様に hatch に対しても hitVec による上書きを適用
                        // 2. hitVecがhatchの範囲内にある場合は hatch 以外を狙っているため無効
                        if (hatch.m_82390_(actualHit)) {
                            hatchRayHit = false;
                        } else {
                            // 3. hitVecがhatchより手前にある場合はほかの物に優先されているため無効
                            java.util.Optional<Vec3> opt = hatchHit;
                            if (opt.isPresent()) {
                                double actualDistSq = eye.m_82557_(actualHit);
                                double hatchDistSq = eye.m_82557_(opt.get());
                                if (actualDistSq + 1e-4 < hatchDistSq) {
                                    hatchRayHit = false;
                                }
                            }
                        }
                    }
                    if (hatchRayHit) {
                        // -6.0 matches the rear face of the body box in computeOBBWorldAABB, so
                        // this tells a player standing behind the body from one standing inside
                        // its footprint.
                        boolean playerClearOfRearWall = projFacing < -6.0;
                        // A pitch at or below -5 counts as lookingUp; only then does the hatch
                        // act.
                        boolean lookingUp = sp.m_146909_() <= -5.0F;
                        if (lookingUp) {
                            if (mbe.isHatchOpen()) {
                                if (playerClearOfRearWall) {
                                    // Outside: default to main screen (shift for storage)
                                    if (isShift) {
                                        NetworkHooks.openScreen(sp, mbe.getStorageMenuProvider(), found);
                                    } else {
                                        NetworkHooks.openScreen(sp, mbe, found);
                                    }
                                } else {
                                    // Inside: default to storage (shift to toggle)
                                    if (isShift) {
                                        mbe.toggleHatch();
                                    } else {
                                        NetworkHooks.openScreen(sp, mbe.getStorageMenuProvider(), found);
                                    }
                                }
                            } else {
                                // A closed hatch is opened by any hatch click, sneaking or not;
                                // the screens are only reachable once it is open.
                                mbe.toggleHatch();
                            }
                            return true;
                        }
                        // A hatch hit while not looking up ends handling unconsumed, so the body
                        // test below is never tried for that click.
                        return false;
                    }
                }
                // Body box: -6.0 to 5.35 along facing, 1.6 to each side, 2.5 high from the block's
                // base.
                AABB worldAABB = computeOBBWorldAABB(found, facing);
                java.util.Optional<Vec3> obbHit = worldAABB.m_82371_(eye, end);
                if (obbHit.isEmpty()) return false;

                // 仅当 forge 事件提供了实际命中点时，做比较并要求 actualHit 不早于 obbHit（actualHit 距离 >= obb 距离）
                if (actualHit != null) {
                    double actualDist = eye.m_82557_(actualHit);
                    double obbDist = eye.m_82557_(obbHit.get());
                    // Here the comparison rejects the whole click rather than one target, letting
                    // the object in front take the click.
                    if (actualDist + 1e-4 < obbDist) {
                        return false;
                    }
                }

                // The point where the ray enters the body box is handed over; any result other
                // than PASS counts as consumed.
                InteractionResult ir = MobilePowerVehicleBlock.handleClick(state, level, found, mbe, sp, obbHit.get());

                return ir != InteractionResult.PASS;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the box by mapping the four local corners (forward, lateral) into world X/Z and
     * taking their min and max. Example for seat 0 with facing step (1,0) and right step (0,1): X
     * runs cx+3.25 to cx+4.1875 and Z runs cz-1.125 to cz-0.1875. For a facing whose step has one
     * nonzero horizontal component, the result is the exact rotated rectangle.
     */
    private static AABB computeSeatAABB(BlockPos pos, Direction facing, int seatIndex) {
        double ahead = 3.25;
        double aheadForward = 4.1875;
        double left = seatIndex == 0 ? -1.125 : 0.1875;   // seatIndex 0 = driver (right side in forward mapping), 1 = passenger (left)
        double leftForward = seatIndex == 0 ? -0.1875 : 1.125;
        Direction right = facing.m_122428_();
        double cx = pos.m_123341_() + 0.5;
        double cz = pos.m_123343_() + 0.5;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (double a : new double[]{ahead, aheadForward}) {
            for (double l : new double[]{left, leftForward}) {
                double wx = cx + a * facing.m_122429_() + l * right.m_122429_();
                double wz = cz + a * facing.m_122431_() + l * right.m_122431_();
                if (wx < minX) minX = wx;
                if (wx > maxX) maxX = wx;
                if (wz < minZ) minZ = wz;
                if (wz > maxZ) maxZ = wz;
            }
        }
        // The seat box covers heights 1.65 to 2.4 above the block.
        double minY = pos.m_123342_() + 1.65;
        double maxY = pos.m_123342_() + 2.4;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Same corner mapping as computeSeatAABB, covering -6.5 to -4.5 along facing, 1.6 to each side
     * and heights 1.0 to 2.0. Its front half overlaps the rear of the body box, which is why the
     * hatch is tested before the body.
     */
    private static AABB computeRearHatchAABB(BlockPos pos, Direction facing) {
        // Small area behind the vehicle (approx 2 x 3.2 blocks)
        double behind = -6.5;
        double behindBack = -4.5; // small depth (approx 2 blocks)
        double halfRight = -1.6; // spans typical vehicle width
        double halfRightMax = 1.6;
        Direction right = facing.m_122428_();
        double cx = pos.m_123341_() + 0.5;
        double cz = pos.m_123343_() + 0.5;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (double a : new double[]{behind, behindBack}) {
            for (double r : new double[]{halfRight, halfRightMax}) {
                double wx = cx + a * facing.m_122429_() + r * right.m_122429_();
                double wz = cz + a * facing.m_122431_() + r * right.m_122431_();
                if (wx < minX) minX = wx;
                if (wx > maxX) maxX = wx;
                if (wz < minZ) minZ = wz;
                if (wz > maxZ) maxZ = wz;
            }
        }
        double minY = pos.m_123342_() + 1.0;
        double maxY = pos.m_123342_() + 2.0;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Dispatches on the same side flag used for the door boxes, so the door that was hit is the
     * door that gets toggled.
     */
    private static void toggleDoor(MobilePowerVehicleBlockEntity mbe, boolean left) {
        if (left) {
            mbe.toggleDoorLeft();
        } else {
            mbe.toggleDoorRight();
        }
    }

    /**
     * Door box in vehicle-local coordinates, mapped to world space with the same corner method as
     * the other boxes. Example, left closed door with inflation (0.3, 0, 0.3, 0.3): forward 3.7 to
     * 4.906, lateral 0.475 to 2.275, height 1.2 to 3.8 above the block. With the door open,
     * lateral becomes 0.675 to 3.181.
     */
    private static AABB computeDoorAABB(BlockPos pos,
                                        net.minecraft.core.Direction facing,
                                        boolean leftSide,
                                        boolean doorOpen,
                                        double panelDepthBack,
                                        double panelDepthForward,
                                        double lateralInflate,
                                        double verticalInflate) {
        // Base hinge placement
        final double hingeForward = 4.906;
        // The side flag only mirrors the hinge and the swing direction; the forward extent is
        // identical for both doors.
        final double hingeLateral = leftSide ? 1.375 : -1.375;
        final double panelSpan = 0.906;
        // Door panel spans backward from the hinge
        double minForward = hingeForward - panelSpan;
        double maxForward = hingeForward;
        double minLateral;
        double maxLateral;
        if (doorOpen) {
            // Open door swings outward to the side. Approximate with ~1.5 extension
            double extend = panelSpan + 0.6; // ~1.5
            if (leftSide) {
                minLateral = hingeLateral - 0.4;
                maxLateral = hingeLateral + extend;
            } else {
                minLateral = hingeLateral - extend;
                maxLateral = hingeLateral + 0.4;
            }
        } else {
            // Closed door modelled as a panel extending 0.6 to either side of the hinge line
            double width = 0.6;
            minLateral = hingeLateral - width;
            maxLateral = hingeLateral + width;
        }

        // Optional forward/backward inflation relative to the facing direction
        minForward -= panelDepthBack;
        maxForward += panelDepthForward;

        // Apply lateral tolerance
        minLateral -= lateralInflate;
        maxLateral += lateralInflate;
        Direction right = facing.m_122428_();
        double cx = pos.m_123341_() + 0.5;
        double cz = pos.m_123343_() + 0.5;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (double a : new double[]{minForward, maxForward}) {
            for (double l : new double[]{minLateral, maxLateral}) {
                double wx = cx + a * facing.m_122429_() + l * right.m_122429_();
                double wz = cz + a * facing.m_122431_() + l * right.m_122431_();
                if (wx < minX) minX = wx;
                if (wx > maxX) maxX = wx;
                if (wz < minZ) minZ = wz;
                if (wz > maxZ) maxZ = wz;
            }
        }
        // Vertical extent of the door panel, expanded by verticalInflate
        double minY = pos.m_123342_() + 1.5 - verticalInflate;
        double maxY = pos.m_123342_() + 3.5 + verticalInflate;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Returns the vehicle block with the smallest squared distance from the player's block, or
     * null if none lies below 64. Because of the strict comparison, ties keep the first block
     * found in ascending dx, dy, dz order. Corners such as offset (8,0,8), with squared distance
     * 128, are scanned but never accepted.
     */
    private static BlockPos findNearestMPV(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player) {
        BlockPos origin = player.m_20183_();
        BlockPos best = null;
        double bestDist = SEARCH_RADIUS * SEARCH_RADIUS;
        int radiusCeil = (int) Math.ceil(SEARCH_RADIUS);
        for (int dx = -radiusCeil; dx <= radiusCeil; dx++) {
            // Only 3 blocks above and below the player are searched, so a vehicle farther up or
            // down is never found.
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -radiusCeil; dz <= radiusCeil; dz++) {
                    BlockPos check = origin.m_7918_(dx, dy, dz);
                    if (level.m_8055_(check).m_60734_() instanceof MobilePowerVehicleBlock) {
                        double d = check.m_123331_(origin);
                        if (d < bestDist) {
                            bestDist = d;
                            best = check;
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Whole-body box built with the same corner mapping. Being axis-aligned, it is exact only when
     * facing's step has a single nonzero horizontal component.
     */
    private static AABB computeOBBWorldAABB(BlockPos pos, net.minecraft.core.Direction facing) {
        // local coordinates: side axis, y up, forward along facing
        Direction right = facing.m_122428_();
        double cx = pos.m_123341_() + 0.5;
        double cz = pos.m_123343_() + 0.5;
        double baseY = pos.m_123342_();
        double[] forwards = {-6.0, 5.35};
        double[] sides = {-1.6, 1.6};
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (double a : forwards) {
            for (double l : sides) {
                double wx = cx + a * facing.m_122429_() + l * right.m_122429_();
                double wz = cz + a * facing.m_122431_() + l * right.m_122431_();
                if (wx < minX) minX = wx;
                if (wx > maxX) maxX = wx;
                if (wz < minZ) minZ = wz;
                if (wz > maxZ) maxZ = wz;
            }
        }
        return new AABB(minX, baseY, minZ, maxX, baseY + 2.5, maxZ);
    }
}
